/*
 * Full-screen photo viewer. It takes the path list and a start index from the intent and pages
 * through them with a ViewPager. Each page is a bare ImageView, created on demand, loaded by
 * Glide, and closing the activity when tapped. The bar title shows the current page as "n/total"
 * and is updated by a page-change listener.
 */
package com.app.chuanhuo.photo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 查看大图：extra "photo_view"（图片地址列表），"photo_position"（先显示第几张），左右滑动切换，点击图片关闭
 */
public class PhotoViewActivity extends BaseBarActivity {
    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        photos = getIntent().getStringArrayListExtra("photo_view");
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView that instantiateItem returns, so
                // identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // PagerAdapter leaves attaching to the adapter, so the view is added to the
                // container here and removed again in destroyItem.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(PhotoViewActivity.this).load(photos.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitleText((position + 1) + "/" + photos.size());
            }
        });
        int position = getIntent().getIntExtra("photo_position", 0);
        // false makes the jump without the scroll animation.
        viewPager.setCurrentItem(position, false);
        // Set directly because for position 0 the pager is already on that page and onPageSelected
        // is not called. For example, position 2 of 5 photos shows "3/5".
        setTitleText((position + 1) + "/" + photos.size());
    }
}
