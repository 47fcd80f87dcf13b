package com.dng.io;

/**
 * Stand-in for the input type of the DNG conversion library (com.dng.io), which no registry
 * serves: the raw sensor bytes handed to DngConverter.
 */
public class DngInput {

	final byte[] data;

	public DngInput(byte[] data) {
		this.data = data;
	}
}
