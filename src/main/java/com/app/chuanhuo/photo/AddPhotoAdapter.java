/*
 * Drives the photo grid of an edit screen: one cell per entry in the caller's photos list, plus an
 * add cell after the last photo while there is room. Binding loads each path with Glide. Paths
 * starting with "http" are also fetched once as a cache file and recorded in remoteFiles, so
 * getInputStreamHashMap can later open streams for the remote photos still in the list. Taps on a
 * photo and on its delete icon both go to one OnItemClickListener with the adapter position. The
 * listener tells the two apart by the view, and the add cell by position == photos.size().
 */
package com.app.chuanhuo.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑页的图片格子：已选图片加一个"添加"格（满 Constants.MAX_PHOTO_SIZE 张时不显示），
 * 点击图片或删除图标回调 OnItemClickListener
 */
public class AddPhotoAdapter extends RecyclerView.Adapter<AddPhotoAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: the caller adds and removes paths in this list and then
     * notifies the adapter.
     */
    private List<String> photos;
    private OnItemClickListener onItemClickListener;
    // 已显示的网络图片在 Glide 缓存里的原图文件
    private HashMap<String, File> remoteFiles = new HashMap<>();

    public AddPhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 网络图片（地址 → 原图数据），编辑时重新上传用；每次调用都是新的输入流
     */
    public HashMap<String, InputStream> getInputStreamHashMap() {
        HashMap<String, InputStream> map = new HashMap<>();
        for (Map.Entry<String, File> entry : remoteFiles.entrySet()) {
            // A photo deleted after it was shown keeps its cache entry, so only paths still in
            // photos are returned.
            if (!photos.contains(entry.getKey())) {
                continue;
            }
            try {
                // Nothing here closes these streams, so whoever reads them must close them.
                map.put(entry.getKey(), new FileInputStream(entry.getValue()));
            } catch (FileNotFoundException e) {
                // 缓存已被清掉的图片不再上传
            }
        }
        return map;
    }

    @Override
    public int getItemCount() {
        // The add cell is one extra slot after the photos. If MAX_PHOTO_SIZE were 9, then 3 photos
        // give 4 cells and 9 photos give 9.
        return photos.size() < Constants.MAX_PHOTO_SIZE ? photos.size() + 1 : photos.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // This position exists only when getItemCount added the extra slot, which happens only
        // while the list is below the limit.
        if (position == photos.size()) {
            // The holder may be recycled from a photo cell, so its pending Glide load is cancelled
            // first; otherwise a late image could replace the add icon.
            Glide.with(context).clear(holder.img_photo);
            holder.img_photo.setScaleType(ImageView.ScaleType.CENTER);
            holder.img_photo.setImageResource(android.R.drawable.ic_input_add);
            holder.img_delete.setVisibility(View.GONE);
        } else {
            final String path = photos.get(position);
            holder.img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(path).into(holder.img_photo);
            holder.img_delete.setVisibility(View.VISIBLE);
            // The check runs on each bind, so a path whose download has not finished yet can be
            // requested again.
            if (path.startsWith("http") && !remoteFiles.containsKey(path)) {
                Glide.with(context).asFile().load(path).into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        remoteFiles.put(path, resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // right after inserts and removals. It is RecyclerView.NO_POSITION (-1) while
                    // a layout is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.img_photo.setOnClickListener(listener);
        holder.img_delete.setOnClickListener(listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_photo;
        ImageView img_delete;

        ViewHolder(View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_delete = itemView.findViewById(R.id.img_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
