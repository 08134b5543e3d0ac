// Draws the game's placeholder icon, one solid circle, into the PNG file that the first argument
// names. The build runs it before aapt, so that the repository keeps no binary file.
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

public class PlaceholderIcon {
	public static void main(String[] args) throws Exception {
		BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = icon.createGraphics();
		graphics.setColor(new Color(40, 90, 170));
		// The 44-pixel circle at 2,2 leaves a 2-pixel transparent border in the 48-pixel square,
		// since ARGB pixels start transparent.
		graphics.fillOval(2, 2, 44, 44);
		File file = new File(args[0]);
		file.getParentFile().mkdirs();
		ImageIO.write(icon, "png", file);
	}
}
