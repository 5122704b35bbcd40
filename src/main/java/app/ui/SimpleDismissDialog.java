/*
 * Frameless dialog with one close button that dismisses it. It keeps the default cancelable
 * behaviour, so a back press or an outside tap also closes it.
 */
package app.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sytetor.snapcheats.prinotia.R;

public class SimpleDismissDialog extends DialogFragment
{
  public static SimpleDismissDialog newInstance()
  {
    return new SimpleDismissDialog();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME drops the window frame, so the layout alone draws the whole dialog with the
    // given theme.
    setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    final View rootView = inflater.inflate(R.layout.dialog_layout_simple_dismiss, container, false);

    Button closeButton = (Button)rootView.findViewById(R.id.close_button);
    closeButton.setOnClickListener(v -> onOkClicked(v));

    return rootView;
  }

  private void onOkClicked(View v)
  {
    dismiss();
  }
}
