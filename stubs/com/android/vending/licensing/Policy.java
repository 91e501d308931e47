// Stand-in for the licence verification library's policy, which can't be had here. LicenseCheck
// hands one to the checker; the stand-in checker refuses whatever the policy.
package com.android.vending.licensing;

public class Policy {
}
