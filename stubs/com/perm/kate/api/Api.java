// Stand-in for the VK client library, which no package registry serves. VK's server can't be
// reached here: a wall post is written to the log under the tag "VK" and gets a new post id.
package com.perm.kate.api;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

import android.util.Log;

public class Api
{
	private static final AtomicLong lastPostId = new AtomicLong();

	private final String accessToken;

	public Api(String accessToken, String appId)
	{
		this.accessToken = accessToken;
	}

	/** Posts text to the wall of ownerId and returns the post's id; without a token it is refused. */
	public long createWallPost(long ownerId, String text, Collection<String> attachments, String export,
			boolean services, boolean fromGroup, boolean signed, String latitude, String longitude,
			Long publishDate, Long postId) throws IOException
	{
		if (accessToken == null)
			throw new IOException("User authorization failed: no access token");
		long id = lastPostId.incrementAndGet();
		Log.i("VK", "post " + id + " to " + ownerId + ": " + text);
		return id;
	}
}
