package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The pictures the backend replacement answers: a small grey PNG for every image URL, and QR codes. */
final class Png {
	static final byte[] PLACEHOLDER = make();

	private static byte[] make() {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				img.setRGB(x, y, 0xB0B0B0);
			}
		}
		return write(img);
	}

	/** A PNG of the QR code of {@code text}, black on white, 8 pixels a module (whole modules when scaled by halves). */
	static byte[] qr(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0); // a pixel a module, quiet zone
			BufferedImage img = new BufferedImage(m.getWidth() * 8, m.getHeight() * 8, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < img.getWidth(); x++) {
				for (int y = 0; y < img.getHeight(); y++) {
					img.setRGB(x, y, m.get(x / 8, y / 8) ? 0x000000 : 0xFFFFFF);
				}
			}
			return write(img);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] write(BufferedImage img) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
