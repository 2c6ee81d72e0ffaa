/*
 * View contract that receives M_ServerPro items together with an integer serviceMode value.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;
import com.fenvenor.haoche.entity.M_ServerPro;

import java.util.List;

public interface ServerProView  extends TipCommonMvpView{
    void showServerPros(int serviceMode, List<M_ServerPro> mServerProList);
}
