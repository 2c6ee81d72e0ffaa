/*
 * View contract that receives a single list of M_ServerPro items through showServerProList.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;
import com.fenvenor.haoche.entity.M_ServerPro;

import java.util.List;

public interface ServerProListView  extends TipCommonMvpView{
    void showServerProList(List<M_ServerPro> mServerProList);
}
