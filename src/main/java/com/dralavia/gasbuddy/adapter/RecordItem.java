/*
 * Plain holder of an id, a list position, a label and a note, with a getter and setter for each.
 * It has no other logic, and fields keep their defaults (0 or null) until set.
 */
package com.dralavia.gasbuddy.adapter;

final class RecordItem {

    private int id;
    private int position;
    private String label;
    private String note;

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
