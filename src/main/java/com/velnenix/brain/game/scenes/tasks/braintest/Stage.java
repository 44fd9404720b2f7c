/*
 * Runs one round of a memory test: it places numbered nodes on random grid cells, hides their
 * numbers after a delay, optionally swaps pairs of nodes, and then expects the player to tap them
 * in numbering order. setStage builds the round from one row of Constants.mainTestStages and
 * starts runHandler. The timers in runHandler hide the numbers, queue the swaps and keep
 * stageReady in step with node movement. processTap accepts input only while stageReady is true
 * and reports the result through Constants.isStageComplete or Constants.isStageFailed. setStage
 * can be called again on the same object to rebuild the round.
 */
package com.velnenix.brain.game.scenes.tasks.braintest;

import android.graphics.Point;

import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.FieldGenerator;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage {
    /**
     * The node at index i was created with number i, so list order is also the order in which the
     * player must tap.
     */
    ArrayList <Node> nodes;
    Scene scene;
    Grid grid;
    int numberOfNodes;
    float delay;
    int numberOfReplacements;
    TiledTextureRegion nodeTexture;
    TiledTextureRegion numberTexture;
    /**
     * Raised by getDepth for every node built and never reset, so nodes of later rounds keep
     * getting higher depths than earlier ones.
     */
    int zIndex = 1;
    /**
     * Count of nodes opened correctly so far; it also equals the index of the node that must be
     * tapped next.
     */
    int openNodes = 0;
    /**
     * Cleared by setStage and by a wrong tap; the polling timer started in runHandler also
     * rewrites it every 0.1 s from whether all nodes are stopped.
     */
    boolean stageReady = false;
    Random random;
    ImageSheet imageSheet;

    public Stage(Scene _scene, Grid _grid, ImageSheet _imageSheet, int _number) {
        scene = _scene;
        grid = _grid;
        imageSheet = _imageSheet;
        random = new Random(System.currentTimeMillis());
        setStage(_number);
    }
    
    /**
     * After delay seconds this hides every number, registers one timer per swap, and starts a
     * timer that keeps polling node movement. Each swap timer fires every 0.1 s until no node is
     * moving, then exchanges the two nodes' positions and stops, because only a failed check calls
     * reset.
     */
    private void runHandler(){
    
        scene.registerUpdateHandler(new TimerHandler(delay, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                for(Node node: nodes){
                    node.setNumberVisible(false);
                }
                if(numberOfReplacements > 0){
                    for (int i = 0; i < numberOfReplacements; i++) {
                        int swapItem1Index = 0;
                        int swapItem2Index = 0;
                        // Both indices start at 0, so the loop draws at least once and repeats
                        // until they differ; this needs at least two nodes, which every row of
                        // mainTestStages provides.
                        while (swapItem1Index == swapItem2Index) {
                            swapItem1Index = random.nextInt(numberOfNodes);
                            swapItem2Index = random.nextInt(numberOfNodes);
                        }

                        final Node node1 = nodes.get(swapItem1Index);
                        final Node node2 = nodes.get(swapItem2Index);

                        // swap the two nodes once every node has stopped moving
                        scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                            boolean allNodesAreStoppedFlag = true;

                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                allNodesAreStoppedFlag = true;
                                for(Node node: nodes){
                                    if(!node.isStop()){
                                        allNodesAreStoppedFlag = false;
                                    }
                                }
                                if (allNodesAreStoppedFlag){
                                    // node1's position is copied first so node2 still receives
                                    // node1's starting place after node1 is sent elsewhere.
                                    Point tmpPosition = new Point(node1.getPosition());
                                    node1.moveToPosition(node2.getPosition().x, node2.getPosition().y);
                                    node2.moveToPosition(tmpPosition.x, tmpPosition.y);
                                }else{
                                    // Restarting the timer checks again in 0.1 s; once the swap
                                    // has started the timer is not reset, so it fires no more.
                                    pTimerHandler.reset();
                                }
                            }
                        }));
                    }
                }

                scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                    boolean allNodesAreStoppedFlag = true;
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        allNodesAreStoppedFlag = true;
                        for(Node node: nodes){
                            if(!node.isStop()){
                                allNodesAreStoppedFlag = false;
                                break;
                            }
                        }
                        // Stays false while any node moves, so taps are ignored until every swap
                        // animation has ended; the handler resets each time and keeps polling as
                        // long as it stays registered.
                        stageReady = allNodesAreStoppedFlag;
                        pTimerHandler.reset();
                    }
                }));

            }
        }));
    }

    
    /**
     * The hit node must be the one whose index equals openNodes. Example with three nodes: taps on
     * nodes 0, 1, 2 raise openNodes to 3 and mark the stage complete, while tapping node 1 first
     * reveals all numbers and marks it failed. A tap on an already revealed node only plays the
     * click.
     */
    protected void processTap(TouchEvent touchEvent) {
        if(!stageReady) return;
        for (int i = 0; i < numberOfNodes; i++){
            if(nodes.get(i).contains(touchEvent.getX(), touchEvent.getY())){
                if(!Constants.isMute)
                SoundsEnum.CLICK.play();
                if(nodes.get(i).isNumberVisible()) return;

                if(i == openNodes){
                    openNodes++;
                    nodes.get(i).setNumberVisible(true);
                    if(openNodes == numberOfNodes){
                        Constants.isStageComplete = true;
                    }
                }else{
                    for(Node node: nodes){
                        node.setNumberVisible(true);
                    }
                    // Revealing every number shows the correct order, and clearing stageReady
                    // drops further taps.
                    stageReady = false;
                    Constants.isStageFailed = true;
                }

                // Only the first node that contains the point is handled.
                return;
            }
        }

    }



    /**
     * Example: _number 4 reads row {3, 1, 1.5}, giving three nodes, one swap and numbers hidden
     * after 1.5 s. _number must be below 21, the row count of mainTestStages.
     */
    protected void setStage(int _number){
        // Nodes of a previous round are detached, and the same list is reused.
        if(nodes == null){
            nodes = new ArrayList<Node>();
        }else {
            for(Node node: nodes){
                node.detachFromScene();
            }

            nodes.clear();
        }
        /*
         * Stage parameters: number of nodes, number of swaps, delay before the node numbers are hidden
         */
            numberOfNodes = (int) Constants.mainTestStages[_number][0];
            numberOfReplacements = (int) Constants.mainTestStages[_number][1];
            delay = Constants.mainTestStages[_number][2];
        FieldGenerator fieldGenerator = new FieldGenerator();
        // The positions are distinct random cells in random order, and each node's number is its
        // place in that list.
        ArrayList<Point> nodePositions = fieldGenerator.generateField(grid.rows, grid.cols, numberOfNodes);
        nodeTexture = imageSheet.getTiledTexture("node.png", 2, 1);
        numberTexture = imageSheet.getTiledTexture("numbers.png", 4, 4);

        int number = 0;

        for (Point pos: nodePositions){
            // Each node gets its own deep copy of both regions, so each node keeps its own current
            // tile.
            nodes.add(new Node(scene, grid, pos.x, pos.y, number, nodeTexture.deepCopy(), numberTexture.deepCopy(), getDepth()));
            number++;
        }

        for(Node node: nodes){
            node.attachToScene();
        }

        // These are reset after the nodes are built, and runHandler then starts a fresh delay.
        openNodes = 0;
        stageReady = false;
        runHandler();
    }

    private int getDepth(){
        zIndex++;
        return zIndex;
    }
}
