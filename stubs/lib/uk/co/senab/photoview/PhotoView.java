// Stand-in for the PhotoView library's view, written for this project from its callers
// (SlideShopView, SlideViewShopLAdapter). A plain ImageView: zooming is left out, and taps reach
// the listener a PhotoViewAttacher sets on it.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
