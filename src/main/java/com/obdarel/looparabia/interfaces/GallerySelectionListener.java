/*
 * Callback for picking a gallery album, which passes a photo album and a video album in one call.
 */
package com.obdarel.looparabia.interfaces;

import com.obdarel.looparabia.model.PhotoAlbum;
import com.obdarel.looparabia.model.VideoAlbum;

public interface GallerySelectionListener {
    void onGalleryAlbumSelect(PhotoAlbum photoAlbum,VideoAlbum videoAlbum);
}
