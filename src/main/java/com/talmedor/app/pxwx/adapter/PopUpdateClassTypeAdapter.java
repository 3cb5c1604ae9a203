/*
 * Shows the course categories as toggleable entries, with entry 0 acting as a choice that excludes
 * all others. Checked state lives on the FindListModel objects themselves, in the list the
 * constructor stores by reference, so the caller's list reflects every toggle. Each change is
 * reported through PopUpdateClassTypeFace, and then the whole list is redrawn.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.FindListModel;

import java.util.List;

public class PopUpdateClassTypeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    public List<FindListModel> classTypesList;
    private PopUpdateClassTypeFace face;
    public Context context;

    public PopUpdateClassTypeAdapter(Context context, List<FindListModel> classTypes,PopUpdateClassTypeFace face) {
        mInflater = LayoutInflater.from(context);
        this.classTypesList = classTypes;
        this.face = face;
    }

    @Override
    public int getCount() {
        // A null or empty list yields a count of 0.
        return classTypesList != null && classTypesList.size() > 0 ? classTypesList.size() : 0;
    }

    @Override
    public FindListModel getItem(int i) {
        return classTypesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FindListModel item = classTypesList.get(position);
        ViewHolder holder;
        // Inflates a row and caches its text view only when no row is recycled; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pop_classtype, null);
            holder.tv_pop_classType = (TextView) convertView.findViewById(R.id.tv_pop_classType);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Checked state is shown through the view's selected state, which the check_popclasstype
        // background draws.
        holder.tv_pop_classType.setSelected(item.isCheck());
        holder.tv_pop_classType.setBackgroundResource(R.drawable.check_popclasstype);
        holder.tv_pop_classType.setText(classTypesList.get(position).getTypeValue());
        holder.tv_pop_classType.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping entry 0 unchecks every other entry, and tapping any other entry unchecks
                // entry 0; each entry unchecked this way is reported dropped. For example, with
                // entry 0 checked, tapping entry 2 leaves only entry 2 checked.
                if(position == 0){
                    for(int i = 1; i< classTypesList.size(); i++){
                        if (classTypesList.get(i).isCheck()) face.onDelCart(classTypesList, classTypesList.get(i));
                        classTypesList.get(i).setCheck(false);
                    }
                }else{
                    if (classTypesList.get(0).isCheck()) face.onDelCart(classTypesList, classTypesList.get(0));
                    classTypesList.get(0).setCheck(false);
                }
                // After the conflicting entries are cleared, the tapped entry flips: becoming
                // checked reports onAddCart, and becoming unchecked reports onDelCart. For
                // example, tapping an already checked entry 3 unchecks it and reports it dropped.
                item.setCheck(!item.isCheck());
                if (item.isCheck()){
                    face.onAddCart(item);
                }else{
                    face.onDelCart(classTypesList,item);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

     static class ViewHolder {
        public TextView tv_pop_classType;
    }

    public interface PopUpdateClassTypeFace {
        public void onAddCart(FindListModel classType);
        /**
         * Receives the whole list along with the dropped entry.
         */
        public void onDelCart(List<FindListModel> classTypes,FindListModel classType);
    }
}
