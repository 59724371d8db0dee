// Stands in for the app's image hosts: doctors' and blog images (an area of StubBackend).
package com.qualetec.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The image hosts: /expertimage/{a doctor's ProfileImage} and /blogimage/{a post's FeaturedImage},
 * each a plain one-colour PNG made here (colour from the file name), 404 for names the data does not hold.
 */
class Pages implements StubBackend.Area {

    private final Map<String, byte[]> made = new HashMap<String, byte[]>();

    @Override
    public Call.Reply answer(Call c) throws IOException {
        if (c.is("GET", "/expertimage") && c.tail != null && c.state.find("Doctors", "ProfileImage", c.tail) != null)
            return c.bytes("image/png", png(c.tail));
        if (c.is("GET", "/blogimage") && c.tail != null && c.state.find("Blog", "FeaturedImage", c.tail) != null)
            return c.bytes("image/png", png(c.tail));
        return null;
    }

    /** A 96x96 PNG of one colour. */
    byte[] png(String name) throws IOException {
        byte[] png = made.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            made.put(name, png);
        }
        return png;
    }
}
