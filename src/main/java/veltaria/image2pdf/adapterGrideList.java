/*
 * Shows a grid of GridItem entries in a RecyclerView: each cell gets its image loaded from a file
 * path through Picasso, its number, and a delete button shown only when the item allows deletion.
 * A delete click removes the entry at the same index from the adapter's list and from
 * MainActivity.imagesuri, so those two lists must stay the same length and order.
 */
package veltaria.image2pdf;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one grid cell per GridItem in collec. The list is kept by reference, so a delete here also
 * changes the caller's list.
 */
public class adapterGrideList  extends RecyclerView.Adapter<adapterGrideList.ViewHolder> {
    ArrayList<GridItem> collec;
    private Activity activity;
    public adapterGrideList(Activity a, ArrayList<GridItem> list) {
        collec = list;
        activity = a;
    }
    @Override
    public int getItemCount() {
        return collec.size();
    }
    @Override
    public void onBindViewHolder(adapterGrideList.ViewHolder holder, int position) {
        GridItem i = collec.get(position);

        // If Picasso throws while the request is being set up, the same file is loaded directly
        // with setImageURI instead.
        try{
            Picasso.with(activity).load(new File(i.getImage())).into(holder.image);
        }catch (Exception e){
            holder.image.setImageURI(Uri.fromFile(new File(i.getImage())));
        }

        holder.number.setText(i.getNumber());
        // Both branches set the visibility because a recycled holder keeps whatever visibility the
        // previous item left on the button.
        if (i.getDelete()){
            holder.delete.setVisibility(View.VISIBLE);
        }else{
            holder.delete.setVisibility(View.GONE);
        }
    }
    @Override
    public adapterGrideList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.grid_view, parent, false);
        return new adapterGrideList.ViewHolder(v);
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView image;
        private ImageButton delete;
        private TextView number;
        public ViewHolder(View itemView) {
            super(itemView);
            image =  itemView.findViewById(R.id.image);
            number =  itemView.findViewById(R.id.number);
            delete =  itemView.findViewById(R.id.delete);
            // The holder is its own click listener, and onClick uses the view id to tell which
            // button was pressed.
            delete.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.delete:
                    // read the position once: it is no longer valid after notifyItemRemoved
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // The same index is removed from both lists, which keeps imagesuri in step
                    // with the grid.
                    collec.remove(position);
                    MainActivity.imagesuri.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the cells from the removed position onward so that they are redrawn
                    // with their shifted contents.
                    notifyItemRangeChanged(position,collec.size());

                    break;
            }

        }
    }

}
