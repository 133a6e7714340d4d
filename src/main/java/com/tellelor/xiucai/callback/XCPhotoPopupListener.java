/*
 * Three no-argument callbacks for a photo popup: photo, album and cancel.
 */
package com.tellelor.xiucai.callback;

public interface XCPhotoPopupListener {

    void redirectPhoto();

    void rediretAlbum();

    void Cancel();


}
