/*
 * List adapter that renders a raw List of words into the word list item layout. For each row it
 * asks the DictionaryLookup singleton whether to strike the word through. The list can be swapped
 * with setItems, which does not notify the adapter, so callers must call notifyDataSetChanged
 * themselves.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.DictionaryLookup;

import com.sytetor.snapcheats.prinotia.R;

import java.util.List;

/**
 * Shows each word in upper case and strikes through words the dictionary lookup reports as disabled.
 * Items must be Strings.
 */
public class StrikeWordAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Read by index and cast to String in getView, so an element of any other type throws
     * ClassCastException there.
     */
    private List items;


    public StrikeWordAdapter(Context context, List items) {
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
        // The position doubles as the id, so ids do not stay with a word when the list changes.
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
        wordTextView.setText(((String)items.get(position)).toUpperCase());

        DictionaryLookup dictionaryLookup = DictionaryLookup.getInstance(context);
        // The lookup receives the word in the list's own casing, while the row shows it in upper
        // case.
        if (dictionaryLookup.isDisabled((String)items.get(position)))
        {
            wordTextView.setPaintFlags(wordTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
            // The flag is cleared explicitly because a recycled row may still carry the strike
            // from an earlier word.
            wordTextView.setPaintFlags(wordTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }
}
