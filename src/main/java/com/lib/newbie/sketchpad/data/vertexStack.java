/*
 * Fixed-capacity last-in-first-out stack of vertexDefine items backed by an array, where m_size
 * counts stored items and indexes the next free slot.
 */
package com.lib.newbie.sketchpad.data;

public class vertexStack {
    vertexDefine m_elements[];
    int m_size = 0;

    public vertexStack(int len) {
        m_elements = new vertexDefine[len];
        m_size = 0;
    }

    public vertexStack() {
        // Defaults to room for 100 items.
        this(100);
    }

    /**
     * The array never grows, so pushing past the constructor capacity throws
     * ArrayIndexOutOfBoundsException.
     */
    public void push(vertexDefine element) {
        m_elements[m_size] = element;
        m_size ++;
    }

    public vertexDefine pop() {
        vertexDefine element = null;
        if (!this.isEmpty()) {
            element = m_elements[m_size-1];
            // Clears the slot so the stack no longer holds the popped item.
            m_elements[m_size-1] = null;
            m_size--;
        }

        return element;
    }

    public vertexDefine top() {
        vertexDefine element = null;
        if (!isEmpty()) {
            element = m_elements[m_size-1];
        }

        return element;
    }

    public boolean isEmpty() {
        return getSize() == 0;
    }

    public int getSize() {
        return m_size;
    }
}
