/*
 * Draws the image at the top-left of a new RGB buffer of the given size and writes it as a BMP
 * file; failures are printed, not thrown.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Writes an image as a 24-bit Windows bitmap.
 */
public class BMPFile {

    public void saveBitmap(String filename, Image image, int width, int height) {
	try {
	    BufferedImage bitmap = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	    bitmap.getGraphics().drawImage(image, 0, 0, null);
	    ImageIO.write(bitmap, "bmp", new File(filename));
	}
	catch (Exception e) { e.printStackTrace(); }
    }

}
