package com.app.chuanhuo.message;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.app.chuanhuo.R;
import com.app.chuanhuo.message.model.ContactsModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter<ContactsModel, BaseViewHolder> {

    public ContactsAdapter(List data) {
        super(R.layout.item_contacts,data);
        addChildClickViewIds(R.id.text_import);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsModel item) {
        helper.setText(R.id.text_name,item.getName());
        helper.setText(R.id.text_mobile,item.getMobile());

        // Branch order: addable only when mid is not "0" and the contact is neither applied nor a
        // friend. Friend status wins over applied. Any other row hides the button. The grey label
        // without background is reset first, since a row may come recycled from an addable one.
        helper.setTextColor(R.id.text_import, ContextCompat.getColor(getContext(), R.color.color_999999));
        helper.getView(R.id.text_import).setBackgroundResource(0);
        if (!TextUtils.equals(item.getMid(),"0")&&!item.isApply()&&!item.isMyFriend()){
            helper.setVisible(R.id.text_import,true);
            helper.setText(R.id.text_import,"加好友");
            helper.setTextColor(R.id.text_import, ContextCompat.getColor(getContext(),R.color.blue));
            helper.getView(R.id.text_import).setBackgroundResource(R.drawable.btn_blue_selector);
            // The child-click id is registered on the adapter, not on this row alone.
            addChildClickViewIds(R.id.text_import);
        }
        else if (item.isMyFriend()){
            helper.setVisible(R.id.text_import,true);
            helper.setText(R.id.text_import,"已添加");
        }
        else if (item.isApply()){
            helper.setVisible(R.id.text_import,true);
            helper.setText(R.id.text_import,"已发送好友申请");
        }
        else {
            addChildClickViewIds(R.id.text_import);
            helper.setVisible(R.id.text_import,false);
        }
    }
}
