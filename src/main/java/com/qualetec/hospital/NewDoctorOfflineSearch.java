package com.qualetec.hospital;

import com.qualetec.R;
import com.quarevex.NewDoctorOfflineSearchList;

/**
 * Shows the in-clinic doctors found for the "keyword" extra, the way NewDoctorSearch shows the
 * online ones.
 */
public class NewDoctorOfflineSearch extends NewDoctorSearch {

    @Override
    void showList() {
        getFragmentManager().beginTransaction().replace(R.id.frameContainer, new NewDoctorOfflineSearchList()).commit();
    }
}
