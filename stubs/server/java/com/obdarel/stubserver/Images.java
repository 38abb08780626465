/*
 * Part of the stand-in backend (see StubServer): the site's pictures. Any .png, .jpg or .jpeg
 * under /loop/sites/, /images/ or /vi/ (YouTube's thumbnails, on img.youtube.com) is answered
 * with a small PNG of one plain colour, the same colour for the same path, so the screens have
 * something to show.
 */
package com.obdarel.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {
    private static final Color[] COLOURS = {
            new Color(0xC62828), new Color(0x1565C0), new Color(0x2E7D32), new Color(0xEF6C00),
            new Color(0x6A1B9A), new Color(0x00838F), new Color(0x9E9D24), new Color(0x5D4037),
    };

    private Images() {
    }

    static void register(Router router) {
        router.on("GET", "(?i)/(loop/sites|images|vi)/.+\\.(png|jpe?g)", req -> {
            req.exchange.getResponseHeaders().set("Content-Type", "image/png");
            return png(COLOURS[Math.floorMod(req.path.hashCode(), COLOURS.length)]);
        });
    }

    /** A 120 × 80 PNG filled with one colour. */
    static byte[] png(Color colour) {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
