/*
 * Feeds a RecyclerView with one row per ImgRView item, each showing a thumbnail, the confidence as
 * a whole percent and a delete checkbox. The adapter keeps the caller's list reference, so ticking
 * a box changes markedForDel on the same objects the caller holds. Those changes stay in memory
 * until something writes them back.
 */
package com.elnovex.spacebooster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LazyAdaptor extends  RecyclerView.Adapter<LazyAdaptor.CustomViewHolder> {

    ArrayList<ImgRView> detailList=new ArrayList<>();

    public LazyAdaptor(Context context, ArrayList<ImgRView> detailList) {
        this.detailList=detailList;
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_rcyl, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ImgRView imgRView = detailList.get(i);
        // The confidence is scaled and truncated: 0.876 becomes 87.6, which casts to 87 and shows
        // as " 87%".
        customViewHolder.title
                .setText(  (" "+(  (int) (100 * imgRView.getClassifiedAsConf()))+"%"    ));

        // Set before the check state, so a recycled holder's old listener can't mark its old item.
        customViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                imgRView.setMarkedForDel(b);
            }
        });
        customViewHolder.checkBox.setChecked(imgRView.isMarkedForDel());

    setImage(imgRView.getImgPath().getAbsolutePath(),customViewHolder.imageView);
    }

    /**
     * Decodes the full image file on the calling thread at each bind, then center-crops it to a
     * 100x100 thumbnail.
     */
    public void setImage( String path, ImageView imageView){
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
        imageView.setImageBitmap(thumbImage);
    }

    /**
     * Caches the three views of one row, so binding does not look them up again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox checkBox;
        public ImageView imageView;

        public CustomViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.textViewMemer);
            this.checkBox = view.findViewById(R.id.checker);
            this.imageView = view.findViewById(R.id.imageViewRec);
        }
    }






}
