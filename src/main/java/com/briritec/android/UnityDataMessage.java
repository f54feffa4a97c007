/*
 * Plain holder pairing a message type with its string data array.
 */
package com.briritec.android;

public class UnityDataMessage{
    public String type;
    public String[] data;

    public UnityDataMessage(String type, String[] data){
        this.type = type;
        this.data = data;
    }
}
