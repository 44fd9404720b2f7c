/*
 * Carries one kind of value, chosen by the constructor used: a code, three ints, one int or a
 * flag. Fields that are not set keep Java defaults, so getValue(int) works only after the
 * three-int constructor, and getObjectCode returns null unless a code was given.
 */
package com.velnenix.brain.game.vo;

public class ObjectData {
	private String objectCode;
	private int [] values;
		
	private boolean boolValue;
	private int intValue;
	
	public ObjectData(String _objectCode){
		objectCode = _objectCode;
	}
	public ObjectData(int _x, int _y, int _z){
		values = new int[3];
		values[0] = _x;
		values[1] = _y;
		values[2] = _z;
	}
	public ObjectData(int _value){
		
		intValue = _value;
	}
	
	public ObjectData(boolean _boolValue, String _objectCode){
		boolValue = _boolValue;
		objectCode = _objectCode;
	}
	public ObjectData(boolean _boolValue){
		boolValue = _boolValue;
	}
	public String getObjectCode(){
		return objectCode;
	}
	public int getValue(int _position){
		return values[_position];
	}
	public int getValue(){
		return intValue;
	}
	public void setBoolean(boolean _boolValue){
		boolValue = _boolValue;
	}
	public boolean getBoolean(){
		return boolValue;
	}
	public void reverseBoolean(){
		boolValue =! boolValue;
	}
}
