package garteto;

import androidx.fragment.app.Fragment;

/**
 * The banner slot added to each screen's adViewLayout. The banner networks deliver no ad here, so
 * the slot stays empty.
 */
public class AdBannerFragment extends Fragment {
}
