/*
 * Both methods are called synchronously, on whatever thread called ViewSaver.saveView.
 */
package app.video.collage;

/**
 * Told whether ViewSaver wrote the picture.
 */
public interface SaveListener {
    void onSaved();

    void onSaveFailed();
}
