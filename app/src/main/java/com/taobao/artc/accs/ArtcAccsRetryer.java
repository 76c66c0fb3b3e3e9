/*
 * Keeps a bounded list of copies of sent ACCS messages, keyed by data id, so a timed-out send can
 * be resent a limited number of times. backUp adds an entry, fetch removes a matching entry that
 * still has retries, and onResended puts it back with one fewer. All methods synchronize on the
 * instance.
 */
package com.taobao.artc.accs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArtcAccsRetryer
{
    public class ArtcAccsMessageBackup
    {
        public String userId;
        public String serviceId;
        public byte [] data;
        public String dataid;
        public int maxRetry;
    }

    /**
     * Starting retry budget for each backup: up to 5 resends.
     */
    private int m_max_retry = 5;
    private int m_arrayCapacity = 0;
    private List<ArtcAccsMessageBackup> m_backUpArray = null;

    ArtcAccsRetryer(int capacity)
    {
        m_arrayCapacity = capacity;
        m_backUpArray = new ArrayList<ArtcAccsMessageBackup>();
    }

    public synchronized void backUp(String userId, String serviceId, byte[] data, String dataid)
    {
        // A failed send has no id to match later, so it is not stored.
        if(null==dataid)
            return;
        ArtcAccsMessageBackup backup = new ArtcAccsMessageBackup();
        backup.userId = userId;
        backup.serviceId = serviceId;
        // The bytes are copied so that later changes to the caller's array do not alter what is
        // resent.
        backup.data = Arrays.copyOf(data, data.length);
        backup.dataid = dataid;
        backup.maxRetry = m_max_retry;
        m_backUpArray.add(backup);
        // With capacity 10, the 11th add removes index 0, the oldest entry.
        if(m_backUpArray.size()>m_arrayCapacity)
        {
            ArtcAccsMessageBackup item =  m_backUpArray.remove(0);
        }
    }

    public synchronized ArtcAccsMessageBackup fetch(String dataid)
    {

        for(int i = 0; i<m_backUpArray.size(); i++)
        {
            ArtcAccsMessageBackup item = m_backUpArray.get(i);
            // a failed resend leaves the backup without a data id
            if(item.dataid != null && item.dataid.equals(dataid))
            {
                // A matching entry with no retries left stays in the list and null is returned.
                // The break stops the search at the first match.
                if(item.maxRetry >0)
                {
                    m_backUpArray.remove(item);
                    return item;
                }
                break;
            }
        }
        return null;
    }

    public synchronized void onResended(ArtcAccsMessageBackup backup)
    {
        // The entry is decremented and appended at the end, so a resent message counts as the
        // newest when entries are evicted.
        backup.maxRetry --;
        m_backUpArray.add(backup);
    }

    public synchronized void clear()
    {

        m_backUpArray.clear();
    }
}
