/*
 * Plain holder for one drag move: old index, new index, item id.
 */
package com.galbebex.sc_music.model;

public class DragModel {

	public int oldPosion;
	public int newPosition; 
	public String id;
	@Override
	public String toString() {
		return "DragModel [oldPosion=" + oldPosion + ", newPosition="
				+ newPosition + ", id=" + id + "]";
	}
	
}
