/*
 * Holds one frame's bitmap and delay; nextFrame chains frames into a singly linked list.
 */
package galmevel.gif;

import android.graphics.Bitmap;

public class GifFrame
{
    public GifFrame(Bitmap im, int del)
    {
        image = im;
        delay = del;
    }
    
    public Bitmap image;
    public int delay;
    public GifFrame nextFrame=null;

}
