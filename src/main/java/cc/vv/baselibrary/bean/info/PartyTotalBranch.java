/*
 * Serializable bean of four String ids with plain getters and setters, none initialised, so each
 * reads null until set.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

public class PartyTotalBranch extends BaseEntityObj {

    /**
     * No rule ties id to the three my-prefixed ids; each is set independently and may be left
     * null.
     */
    private String id;
    private String myPartyTotalBranchId;
    private String myPartyWorkCommitId;
    private String myPartyCommitteeId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMyPartyTotalBranchId() {
        return myPartyTotalBranchId;
    }

    public void setMyPartyTotalBranchId(String myPartyTotalBranchId) {
        this.myPartyTotalBranchId = myPartyTotalBranchId;
    }

    public String getMyPartyWorkCommitId() {
        return myPartyWorkCommitId;
    }

    public void setMyPartyWorkCommitId(String myPartyWorkCommitId) {
        this.myPartyWorkCommitId = myPartyWorkCommitId;
    }

    public String getMyPartyCommitteeId() {
        return myPartyCommitteeId;
    }

    public void setMyPartyCommitteeId(String myPartyCommitteeId) {
        this.myPartyCommitteeId = myPartyCommitteeId;
    }
}
