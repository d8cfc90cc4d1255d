// Stand-in for ACME Labs' GifEncoder (Acme.JPM.Encoders), which no registry serves:
// only the constructor and encode() that Graphic.saveToStream calls. The encoding is
// handed to the JDK's javax.imageio GIF writer. GIF keeps a single transparent colour,
// so partly transparent pixels are written opaque in their own colour and fully
// transparent ones stay transparent.
package Acme.JPM.Encoders;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class GifEncoder
{
   private BufferedImage img;
   private OutputStream out;

   public GifEncoder(BufferedImage img, OutputStream out)
   {
      this.img = img;
      this.out = out;
   }

   public void encode() throws IOException
   {
      BufferedImage gif = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

      for (int y = 0; y < img.getHeight(); y++)
         for (int x = 0; x < img.getWidth(); x++)
         {
            int argb = img.getRGB(x, y);
            gif.setRGB(x, y, (argb >>> 24) == 0 ? 0 : argb | 0xFF000000);
         }

      if (!ImageIO.write(gif, "gif", out))
         throw new IOException("Sem escritor de GIF");
   }
}
