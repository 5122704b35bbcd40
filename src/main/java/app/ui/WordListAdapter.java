/*
 * Adapter that shows a raw List of words in upper case, using the strike word list item layout but
 * applying no strike-through. Rows are recycled through convertView, and ids equal positions.
 * setItems swaps the list without notifying the adapter.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytetor.snapcheats.prinotia.R;

import java.util.List;

public class WordListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Items are cast to String in getView, so an element of any other type throws
     * ClassCastException there.
     */
    private List items;


    public WordListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView =
                    inflater.inflate(R.layout.strike_word_list_item, parent, false);
        }

        TextView wordTextView =
                (TextView) convertView.findViewById(R.id.word_text_view);
        // toUpperCase uses the default locale, so the shown text can vary with the device
        // language, for example with the Turkish dotted i.
        wordTextView.setText(((String)items.get(position)).toUpperCase());

        return convertView;
    }
}
