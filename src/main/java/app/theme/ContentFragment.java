/*
 * Fragment whose view comes from the theme editor layout, inflated without attaching it to the
 * container so the fragment manager can add it itself.
 */
package app.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import feed.reader.app.R;

public class ContentFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_theme_editor, viewGroup, false);
    }
}
