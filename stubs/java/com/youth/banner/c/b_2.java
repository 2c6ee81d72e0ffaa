// Stand-in for com.youth.banner.c.b_2, the obfuscated OnBannerListener of youth Banner 1.4.x: told
// which page was tapped.
package com.youth.banner.c;

public interface b_2 {
    void a(int position);
}
