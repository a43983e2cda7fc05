/*
 * Builds ViewPager pages in code: each page is a full-size, centre-cropped image with a large
 * white bold title laid over it, aligned left and centred vertically. Images and titles are paired
 * by index, and the page count comes from images alone. Each page view also serves as the page's
 * key object, so isViewFromObject compares by identity.
 */
package app.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class HomePagerAdapter extends PagerAdapter {
    public ArrayList<Drawable> images;
    public ArrayList<String> titles;
    public HomePagerAdapter(ArrayList<Drawable> images, ArrayList<String> titles) {
        super();
        this.images = images;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // titles must hold at least as many entries as images, or instantiateItem throws
        // IndexOutOfBoundsException for the extra pages.
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout rl = new RelativeLayout(container.getContext());
        ImageView iv = new ImageView(container.getContext());
        iv.setImageDrawable(this.images.get(position));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tv = new TextView(container.getContext());
        tv.setTextSize(35.0f);
        tv.setLineSpacing(10.0f, 1.0f);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
        tv.setText(this.titles.get(position));
        // The image goes in first, so the title added after it draws on top.
        rl.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, not dp.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.leftMargin = 30;
        // With WRAP_CONTENT width, the title wraps before it reaches within 180 pixels of the
        // right edge.
        params.rightMargin = 180;
        rl.addView(tv, params);
        container.addView(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return rl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same RelativeLayout that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
