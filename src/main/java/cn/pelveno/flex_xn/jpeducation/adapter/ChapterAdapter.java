/*
 * List adapter that shows each ChapterData's name in a one-line text row.
 */
package cn.pelveno.flex_xn.jpeducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.pelveno.flex_xn.jpeducation.entity.ChapterData;

import java.util.List;

public class ChapterAdapter extends ArrayAdapter<ChapterData> {

    public ChapterAdapter(Context context, List<ChapterData> data) {
        super(context, android.R.layout.simple_list_item_1, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses simple_list_item_1, whose root is a TextView, and fills
        // it with toString(). The next line replaces that text with the chapter name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
