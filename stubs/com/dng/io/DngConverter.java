package com.dng.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the DNG conversion library (com.dng.io), which no registry serves. It writes a DNG
 * from a template (a DNG whose first IFD describes the raw image as one strip, with no image data)
 * and the raw sensor bytes: the template is copied with its strip pointed at the image, which
 * follows it and holds the first width x height x bits / 8 bytes of the input.
 */
public class DngConverter {

	private static final int IMAGE_WIDTH = 256;
	private static final int IMAGE_LENGTH = 257;
	private static final int BITS_PER_SAMPLE = 258;
	private static final int STRIP_OFFSETS = 273;
	private static final int STRIP_BYTE_COUNTS = 279;
	private static final int TYPE_LONG = 4;

	public void convert(DngInput input, InputStream template, OutputStream output) throws IOException {
		ByteArrayOutputStream templateBytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int count;
		while ((count = template.read(chunk)) != -1) {
			templateBytes.write(chunk, 0, count);
		}
		// Padded to an even length, so the image starts on a word boundary.
		if (templateBytes.size() % 2 != 0) {
			templateBytes.write(0);
		}
		ByteBuffer dng = ByteBuffer.wrap(templateBytes.toByteArray());
		if (dng.limit() < 8 || dng.get(0) != dng.get(1) || (dng.get(0) != 'I' && dng.get(0) != 'M')) {
			throw new IOException("Template is not a TIFF file");
		}
		dng.order(dng.get(0) == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		int ifd = dng.getInt(4);
		int entries = dng.getShort(ifd) & 0xffff;
		long width = 0, length = 0, bits = 0;
		int offsetsEntry = -1, countsEntry = -1;
		for (int i = 0; i < entries; i++) {
			int entry = ifd + 2 + 12 * i;
			int tag = dng.getShort(entry) & 0xffff;
			if (tag == IMAGE_WIDTH) {
				width = value(dng, entry);
			} else if (tag == IMAGE_LENGTH) {
				length = value(dng, entry);
			} else if (tag == BITS_PER_SAMPLE) {
				bits = value(dng, entry);
			} else if (tag == STRIP_OFFSETS) {
				offsetsEntry = entry;
			} else if (tag == STRIP_BYTE_COUNTS) {
				countsEntry = entry;
			}
		}
		if (offsetsEntry < 0 || countsEntry < 0 || width == 0 || length == 0 || bits == 0) {
			throw new IOException("Template describes no single-strip image");
		}
		long imageSize = width * length * bits / 8;
		if (input.data == null || input.data.length < imageSize) {
			throw new IOException("Raw data holds fewer than " + imageSize + " bytes");
		}
		setLong(dng, offsetsEntry, dng.limit());
		setLong(dng, countsEntry, imageSize);
		output.write(dng.array());
		output.write(input.data, 0, (int) imageSize);
		output.flush();
	}

	/** The first value of a SHORT or LONG entry. */
	private static long value(ByteBuffer dng, int entry) {
		return (dng.getShort(entry + 2) == TYPE_LONG) ? dng.getInt(entry + 8) & 0xffffffffL : dng.getShort(entry + 8) & 0xffff;
	}

	private static void setLong(ByteBuffer dng, int entry, long value) {
		dng.putShort(entry + 2, (short) TYPE_LONG);
		dng.putInt(entry + 4, 1);
		dng.putInt(entry + 8, (int) value);
	}
}
