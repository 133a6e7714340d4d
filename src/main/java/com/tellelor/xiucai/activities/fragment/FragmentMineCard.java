/*
 * Shows a card layout whose ll_mycard row opens BindCardActivity; it uses the platform
 * android.app.Fragment and inflates into its container without attaching, as Fragment views
 * require.
 */
package com.tellelor.xiucai.activities.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;

public class FragmentMineCard extends Fragment {
    private final int Request_Code = 0X1;
    private LinearLayout ll_mycard;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_card_layout, container, false);
        if (convertView != null){
            ll_mycard = (LinearLayout) convertView.findViewById(R.id.ll_mycard);
            ll_mycard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BindCardActivity.class);
                    // Started through the host activity, so the result with request code 0x1 goes
                    // to that activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, Request_Code);
                }
            });
        }
        return convertView;
    }
}
