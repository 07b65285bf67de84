/*
 * Holds the two text selection handles, left and right, each with its bitmap, index, position and
 * alpha. createHandles decodes both drawables and takes each handle's width and height from its
 * bitmap; callers then move handles through the position setters and read sizes from the first
 * list entry.
 */
package app.ui.selection;

import app.R;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;


import java.util.List;
import java.util.Vector;

public class SelectHandle {

    public Bitmap bitmap;
    public int index;
    public float posX = 0;
    public float posY = 0;
    /**
     * Starts at 0 until setAlpha is called.
     */
    public float alpha;
    /**
     * Filled from the bitmap in setBitmap, so they stay 0 until a bitmap is assigned.
     */
    public int width, height;

    private int getHeight() {
        return height;
    }

    /**
     * Reads element 0, the left handle in lists made by createHandles; an empty list throws.
     */
    public static int getFirstHeight(@NonNull List<SelectHandle> list ){
        return list.get(0).getHeight();
    }

    public static int getFirstWidth(@NonNull List<SelectHandle> list ){
        return list.get(0).getWidth();
    }


    @NonNull
    public static List<SelectHandle> createHandles(Resources resources) {
        List<SelectHandle> list = new Vector<>();
        // Index 0 gets the left drawable and index 1 the right one, so list order matches each
        // handle's index.
        for(int i = 0; i < 2; i++) {
            SelectHandle h = new SelectHandle();
            h.setIndex(i);
            if(i == 0){
                h.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.text_select_handle_left));
            }else{
                h.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.select_handle_right));

            }
            list.add(h);
        }
        return list;
    }

    /**
     * Setting the bitmap also sets width and height, keeping them in step with it.
     */
    private void setBitmap(@NonNull Bitmap bitmap){
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public Bitmap getBitmap(){
        return this.bitmap;
    }

    private void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return this.index;
    }

    public float getAlpha(){
        return alpha;
    }

    public void setAlpha(float alpha){
        this.alpha = alpha;
    }

    public void setPosY(float y){
        posY = y;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosX(float x){
        posX = x;
    }

    public float getPosX() {
        return posX;
    }

    public int getWidth() {
        return width;
    }
}
