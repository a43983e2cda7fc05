package app.home;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The page count comes from images. titles needs at least as many entries, or get(position) throws
 * for the extra pages.
 */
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
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page's root layout itself as the key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        RelativeLayout rl = new RelativeLayout(view.getContext());
        ImageView iv = new ImageView(view.getContext());
        iv.setImageDrawable(this.images.get(position));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tv = new TextView(view.getContext());
        tv.setTextSize(35.0f);
        tv.setLineSpacing(10.0f, 1.0f);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        // -1 is 0xFFFFFFFF, opaque white. The -1 and -2 sizes are MATCH_PARENT and WRAP_CONTENT.
        tv.setTextColor(-1);
        tv.setText(this.titles.get(position));
        rl.addView(iv, -1, -1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL, and -1 means TRUE. The margins
        // are raw pixels, not dp.
        params.addRule(9, -1);
        params.addRule(15, -1);
        params.leftMargin = 30;
        params.rightMargin = 180;
        rl.addView(tv, params);
        view.addView(rl, -1, -1);
        return rl;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }
}
