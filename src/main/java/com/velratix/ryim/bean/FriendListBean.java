/*
 * Grouped friend list with one public list of UserBean for each uppercase letter from A to Z, 26
 * in all. It has no field for other keys such as "#", which PinYinBean.getSection returns for
 * names that do not start with a Latin letter. A letter field that is never assigned stays null.
 */
package com.velratix.ryim.bean;

import java.util.List;

public class FriendListBean {

    public List<UserBean> A;
    public List<UserBean> B;
    public List<UserBean> C;
    public List<UserBean> D;
    public List<UserBean> E;
    public List<UserBean> F;
    public List<UserBean> G;
    public List<UserBean> H;
    public List<UserBean> I;
    public List<UserBean> J;
    public List<UserBean> K;
    public List<UserBean> L;
    public List<UserBean> M;
    public List<UserBean> N;
    public List<UserBean> O;
    public List<UserBean> P;
    public List<UserBean> Q;
    public List<UserBean> R;
    public List<UserBean> S;
    public List<UserBean> T;
    public List<UserBean> U;
    public List<UserBean> V;
    public List<UserBean> W;
    public List<UserBean> X;
    public List<UserBean> Y;
    public List<UserBean> Z;
}
