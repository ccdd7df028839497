// Stand-in for andbase AbOnItemClickListener (not served by any registry).
package com.ab.view;

public interface AbOnItemClickListener {

	void onClick(int position);
}
