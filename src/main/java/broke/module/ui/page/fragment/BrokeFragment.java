package broke.module.ui.page.fragment;

import androidx.fragment.app.Fragment;

/**
 * The tip-off page.
 */
public class BrokeFragment extends Fragment {
}
