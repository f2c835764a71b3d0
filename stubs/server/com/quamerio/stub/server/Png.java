/*
 * Part of the stand-in for the merchant's server (the real one can't be had): makes the
 * placeholder pictures it serves under /files/ — one solid shape each (a filled rectangle or a
 * filled circle on a clear ground), encoded as PNG with JDK classes only (no AWT).
 */
package com.quamerio.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Png {

	private Png() {
	}

	/**
	 * @param shape "circle" for a filled circle (ellipse when not square), anything else a filled rectangle
	 * @param color "#rrggbb"
	 */
	public static byte[] solid(String shape, String color, int width, int height) {
		int rgb = Integer.parseInt(color.startsWith("#") ? color.substring(1) : color, 16);
		byte r = (byte) (rgb >> 16), g = (byte) (rgb >> 8), b = (byte) rgb;
		boolean circle = "circle".equals(shape);
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			double cx = width / 2.0, cy = height / 2.0;
			byte[] row = new byte[1 + width * 4];
			for (int y = 0; y < height; y++) {
				row[0] = 0;
				for (int x = 0; x < width; x++) {
					boolean in = true;
					if (circle) {
						double dx = (x + 0.5 - cx) / cx, dy = (y + 0.5 - cy) / cy;
						in = dx * dx + dy * dy <= 1.0;
					}
					int o = 1 + x * 4;
					row[o] = r;
					row[o + 1] = g;
					row[o + 2] = b;
					row[o + 3] = in ? (byte) 255 : 0;
				}
				z.write(row);
			}
			z.close();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(width);
			h.writeInt(height);
			h.writeByte(8); // bit depth
			h.writeByte(6); // RGBA
			h.writeByte(0);
			h.writeByte(0);
			h.writeByte(0);
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
