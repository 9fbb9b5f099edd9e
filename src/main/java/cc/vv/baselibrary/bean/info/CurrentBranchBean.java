/*
 * Serializable bean of four organisation id-and-name pairs, each kept in a private String field
 * behind a plain getter and setter. Nothing links or checks the pairs against each other, so
 * callers must keep an id and its name in step when updating either one.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

public class CurrentBranchBean extends BaseEntityObj {

    /**
     * No field has an initialiser, so every getter returns null until its setter runs.
     */
    private String partyCommitteeId;
    private String partyCommitteeName;
    private String partyWorkCommitteeId;
    private String partyWorkCommitteeName;
    private String partyTotalBranchId;
    private String partyTotalBranchName;
    private String partyBranchId;
    private String partyBranchName;

    /**
     * Getters return the stored reference directly; the class keeps no derived or cached state.
     */
    public String getPartyCommitteeId() {
        return partyCommitteeId;
    }

    /**
     * Setters store the given value as is, including null or an empty string, with no trimming or
     * validation.
     */
    public void setPartyCommitteeId(String partyCommitteeId) {
        this.partyCommitteeId = partyCommitteeId;
    }

    public String getPartyCommitteeName() {
        return partyCommitteeName;
    }

    public void setPartyCommitteeName(String partyCommitteeName) {
        this.partyCommitteeName = partyCommitteeName;
    }

    public String getPartyWorkCommitteeId() {
        return partyWorkCommitteeId;
    }

    public void setPartyWorkCommitteeId(String partyWorkCommitteeId) {
        this.partyWorkCommitteeId = partyWorkCommitteeId;
    }

    public String getPartyWorkCommitteeName() {
        return partyWorkCommitteeName;
    }

    public void setPartyWorkCommitteeName(String partyWorkCommitteeName) {
        this.partyWorkCommitteeName = partyWorkCommitteeName;
    }

    public String getPartyTotalBranchId() {
        return partyTotalBranchId;
    }

    public void setPartyTotalBranchId(String partyTotalBranchId) {
        this.partyTotalBranchId = partyTotalBranchId;
    }

    public String getPartyTotalBranchName() {
        return partyTotalBranchName;
    }

    public void setPartyTotalBranchName(String partyTotalBranchName) {
        this.partyTotalBranchName = partyTotalBranchName;
    }

    public String getPartyBranchId() {
        return partyBranchId;
    }

    public void setPartyBranchId(String partyBranchId) {
        this.partyBranchId = partyBranchId;
    }

    public String getPartyBranchName() {
        return partyBranchName;
    }

    public void setPartyBranchName(String partyBranchName) {
        this.partyBranchName = partyBranchName;
    }
}
