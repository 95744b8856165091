/*
 * Supplies the pager's pages from an array of drawable resource ids: each page inflates
 * viewpager_layout, shows one image and is itself the key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view. A tap on any page calls mGAE.a on a first entry
 * and shows a swipe hint toast only once per adapter, because swiped is shared by all pages.
 */
package ch.calteria.lawnchair.screen.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import ch.calteria.lawnchair.util.Stuff;

import com.themejunky.launcher.os12hd.R;

import module.themejunky.com.tj_gae.a_2;

public class ViewPagerAdapter extends PagerAdapter {

    private a_2 mGAE;
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Empty until setData, so getCount is 0 and no page is built before then.
     */
    private Integer[] mImagesArray = {};
    private int current_page = 1;
    private boolean swiped = false;
    private boolean is_first_entry;

    private String TAG = "testingLog2";

    public ViewPagerAdapter(Context context, a_2 gae) {
        this.mContext = context;
        this.mGAE = gae;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImagesArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.viewpager_layout, null);
        ImageView mImageView = view.findViewById(R.id.imageView);
        mImageView.setImageResource(mImagesArray[position]);
        container.addView(view, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1-based: a tap on the page at position 2 logs page 3.
                current_page = position + 1;
                Log.d(TAG, "Screen clicked on page" + " " + current_page);

                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_themes, "Buttons", "Screen clicked on page" + " " + current_page);
                }

                if(!swiped) {
                    swiped = true;
                    Toast.makeText(mContext, "Swipe to see the offers!", Toast.LENGTH_LONG).show();
                }

            }
        });
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public void setData(Integer[] imagesArray) {
        this.mImagesArray = imagesArray;
        notifyDataSetChanged();

        // Read only by the tap handlers, which exist only once setData has supplied pages.
        is_first_entry = Stuff.isFirstEntry(mContext, ViewPagerAdapter.class.getSimpleName());
        Log.d(TAG, "is_first_entry ViewPagerAdapter " + is_first_entry);
    }
}
