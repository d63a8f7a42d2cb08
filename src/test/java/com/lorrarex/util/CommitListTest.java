/*
 * Checks under Robolectric that a list of label maps written through CommitList in one application
 * context is read back equal through TakeList, after first confirming that TakeList starts out
 * empty.
 */
package com.lorrarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommitListTest {

	@Test
	public void takeListReadsBackWhatCommitListWrote() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(new TakeList(context).getList().isEmpty());
		List<Map<String, Object>> labels = new ArrayList<Map<String, Object>>();
		for (String id : new String[] { "3", "7" }) {
			Map<String, Object> label = new HashMap<String, Object>();
			label.put("ulid", id);
			label.put("ulname", "川菜" + id);
			labels.add(label);
		}
		new CommitList(context).putList(labels);
		// List equality compares element by element with Map.equals, so the order, the keys and
		// the values, including the Chinese names, must all come back unchanged.
		assertEquals(labels, new TakeList(context).getList());
	}
}
