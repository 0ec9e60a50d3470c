/*
 * Binds each NewsListModel row to one of two layouts by item type: type 1 shows the title and
 * date, and type 2 adds a picture. Implementing LoadMoreModule makes getLoadMoreModule available
 * to the screens that page through news.
 */
package com.app.chuanhuo.news;

import com.app.chuanhuo.R;
import com.app.chuanhuo.news.model.NewsListModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.image.ImageLoader;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsListModel, BaseViewHolder> implements LoadMoreModule {
    public NewsAdapter(List<NewsListModel> data) {
        super(data);

        addItemType(1, R.layout.item_news);
        addItemType(2, R.layout.item_news_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListModel item) {
        // An item type other than 1 or 2 matches no case and leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.text_xwmc, item.getTitle());
                // pubdate is treated as seconds, and appending "000" scales it to the milliseconds
                // that Date expects, so "1500000000" becomes 1500000000000. A non-numeric or null
                // pubdate makes parseLong throw.
                helper.setText(R.id.text_rq, DateTimeUtils.formatDate(new Date(Long.parseLong(item.getPubdate()+"000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
                break;
            case 2:
                helper.setText(R.id.text_xwmc, item.getTitle());
                helper.setText(R.id.text_rq, DateTimeUtils.formatDate(new Date(Long.parseLong(item.getPubdate()+"000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
                String imgUrl = "http://www.shipnews.example"+item.getLitpic();
                ImageLoader.getLoader().loadNet(helper.getView(R.id.img), imgUrl, null);
                break;
        }
    }
}
