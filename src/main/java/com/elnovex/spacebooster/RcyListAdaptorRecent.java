/*
 * Shows a list of ImgRView items as rows with a confidence percentage, a checkbox reflecting the
 * item's delete mark and a 128 by 128 center-cropped thumbnail that Picasso loads from the item's
 * file. The class is also a RecyclerView touch listener. The listener constructor builds a
 * GestureDetector, intercepted touches are fed to it, and a single tap reports onItemClick while a
 * long press reports onLongItemClick, each with the child's adapter position. The first
 * constructor sets the context and list used for binding, and the second sets the listener and
 * detector used for touch handling. DownloadFilesTask with TempObj decodes a file to JPEG bytes in
 * the background and sets the result on a holder's image.
 */
package com.elnovex.spacebooster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class RcyListAdaptorRecent extends RecyclerView.Adapter<RcyListAdaptorRecent.MyViewHolder> implements  RecyclerView.OnItemTouchListener {
    private ArrayList<ImgRView> imageList;
    Context context;
    GestureDetector mGestureDetector;
    private OnItemClickListener mListener;
    Intent broadcastIntent;
    MyViewHolder  holderTemp;
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The view under the touch point decides which row, if any, was hit; touches on empty
        // space return false and pass through.
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The listener is checked before the detector is called, so with no listener set the
        // detector is never consulted. The detector returns true on the up event of a single tap,
        // which is when the click is reported and the event consumed.
        if(childView != null  &&  mListener != null  &&  mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView,  rv.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox checkBox;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textViewMemer);
            checkBox = view.findViewById(R.id.checker);
            imageView = view.findViewById(R.id.imageViewRec);
        }
    }


    public RcyListAdaptorRecent(Context c,  ArrayList<ImgRView> imageList) {
        this.context = c;
        this.imageList = imageList;

    }

    public RcyListAdaptorRecent(Context context,  final RecyclerView recyclerView, final OnItemClickListener listener) {
        super();
        mListener = listener;
        // Returning true from onSingleTapUp makes onTouchEvent report a tap back to
        // onInterceptTouchEvent. Long presses are detected by the detector itself and reported
        // here directly, without consuming the event.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null  &&  mListener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION when the child
                    // no longer maps to an adapter item.
                    mListener.onLongItemClick(child,  recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_rcyl_recent, parent, false);
        broadcastIntent = new Intent();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ImgRView imgR = imageList.get(position);
        // Confidence is scaled and truncated, so 0.873 becomes 87 and is shown as " 87%".
        int percent = (int)(imgR.getClassifiedAsConf()*100);
        holder.title.setText(" "+percent+"%") ;
        // The checked state is set on every bind so a recycled row does not keep another item's
        // mark.
        holder.checkBox.setChecked(imgR.isMarkedForDel());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        final Uri uri = Uri.fromFile(new File(imgR.getImgPath().getAbsolutePath()));
        Picasso.with(context)
                .load(uri)
                .resize(128,128)
                .centerCrop()
                .into(holder.imageView);

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onLongItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }


    public  class DownloadFilesTask extends AsyncTask<TempObj, Void, TempObj[]> {

        @Override
        protected TempObj[] doInBackground(TempObj... temps) {

            // Runs off the main thread: the image file is decoded and re-encoded as JPEG at
            // quality 100 so the bytes can be stored on the ImgRView.
            Bitmap originalBm = BitmapFactory.decodeFile(temps[0].getImager().getImgPath().getAbsolutePath());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            originalBm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            ImgRView imgR = temps[0].getImager();
            imgR.setImageBitmap(byteArray);
            temps[0].setImager(imgR);
            return temps;
        }
        /**
         * Runs on the main thread after doInBackground, so the decoded bitmap can be set on the
         * holder's ImageView here; only the first array element is read.
         */
        protected void onPostExecute(TempObj... result) {
            byte[] byteArray = result[0].getImager().getImageBitmap();
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            result[0].getHolder().imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Pairs an item with the holder whose image it should fill, so the task knows where its result
     * goes.
     */
    public class TempObj{
        ImgRView imgRView;
        MyViewHolder holdertemp;

        public TempObj( ImgRView imgRView, MyViewHolder holdertemp) {
            this.imgRView = imgRView;
            this.holdertemp = holdertemp;
        }

        public ImgRView getImager() {
            return imgRView;
        }

        public void setImager(ImgRView imager) {
            this.imgRView = imager;
        }

        public MyViewHolder getHolder() {
            return holdertemp;
        }

        public void setHolder(MyViewHolder holder) {
            this.holdertemp = holder;
        }
    }


}
