/*
 * Opens one WebSocket over Netty and is itself the last inbound handler of that pipeline. start()
 * connects, blocks until a handshake promise completed by userEventTriggered, then sends a STOMP
 * CONNECT frame or fires the connected listener. dispatchAsync picks a binary or text frame and
 * reports each write to the sent or failure listeners. channelRead0 receives frames on the single
 * event-loop thread, records close details, parses STOMP when enabled and passes bodies on. The
 * handshake promise, channel and close details are shared between the caller's thread and that
 * event loop.
 */
package io.telletix.websocket.connection.impl;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler.Sharable;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketCloseStatus;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.util.concurrent.Promise;

import io.telletix.websocket.WsRuntimeException;
import io.telletix.websocket.connection.WsConnection;
import io.telletix.websocket.connection.WsConnectionConfig;
import io.telletix.websocket.connection.WsConnectionMetadata;
import io.telletix.websocket.event.impl.WsBytesMessageSentEventImpl;
import io.telletix.websocket.event.impl.WsConnectedEventImpl;
import io.telletix.websocket.event.impl.WsDisconnectedEventImpl;
import io.telletix.websocket.event.impl.WsFailureEventImpl;
import io.telletix.websocket.stomp.StompCommand;
import io.telletix.websocket.stomp.StompFrame;
import io.telletix.websocket.stomp.StompHeaders;

import java.net.URI;
import java.nio.channels.ClosedChannelException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * WsConnection on Netty's WebSocket client, and the last handler of its pipeline.
 */
@Sharable
public class NettyWebSocketConnection extends SimpleChannelInboundHandler<WebSocketFrame> implements WsConnection {

	private final String id = UUID.randomUUID().toString();
	/**
	 * One event-loop thread; close() shuts it down, and so does start() when connecting or the
	 * handshake fails.
	 */
	private final NioEventLoopGroup group = new NioEventLoopGroup(1);
	private final WsConnectionConfig config;
	private Channel channel;
	private Promise<Void> handshake;
	/**
	 * Filled from the last close frame received and passed to the disconnected listener; they stay
	 * null and 0 if the channel closes without one.
	 */
	private String reason;
	private int status;

	public NettyWebSocketConnection(final WsConnectionConfig config) {

		this.config = config;
	}

	@Override
	public void start() throws WsRuntimeException {

		final URI uri = this.config.getMetadata().getUri();
		try {
			this.channel = new Bootstrap().group(this.group).channel(NioSocketChannel.class).handler(new ChannelInitializer<>() {

				@Override
				protected void initChannel(final Channel channel) {

					// Created before the protocol handler joins the pipeline, so
					// userEventTriggered and exceptionCaught find it set.
					NettyWebSocketConnection.this.handshake = channel.newPromise();
					// The aggregator caps the handshake response at 8192 bytes, and frames are
					// limited to 65536 payload bytes. handleCloseFrames is false, so close frames
					// reach channelRead0, which saves their reason and status.
					channel.pipeline().addLast(new HttpClientCodec(), new HttpObjectAggregator(8192),
							new WebSocketClientProtocolHandler(uri, WebSocketVersion.V13, null, false, null, 65536, false), NettyWebSocketConnection.this);
				}
			}).connect(uri.getHost(), this.config.getMetadata().getPort()).sync().channel();
			// tryFailure lets start() stop waiting if the channel closes before the handshake. It
			// does nothing once the handshake has succeeded, and the disconnected listener still
			// fires.
			this.channel.closeFuture().addListener(future -> {
				this.handshake.tryFailure(new ClosedChannelException());
				this.config.getDisconnectedListener().onDisconnected(new WsDisconnectedEventImpl(this.reason, this.status));
			});
			// Rethrows the handshake's failure cause, which the catch below wraps.
			this.handshake.sync();
		} catch (final Exception e) {
			// Stops the event-loop thread so a failed start leaves no thread running.
			this.group.shutdownGracefully();
			throw new WsRuntimeException(e);
		}
		// In STOMP mode the connected listener waits for the server's CONNECTED frame; the CONNECT
		// written here goes out as the frame's encoded text.
		if (this.config.isStompProtocolEnabled()) {
			final StompFrame connect = new StompFrame(StompCommand.CONNECT);
			final StompHeaders headers = connect.getHeader();
			headers.addHeader("accept-version", "1.2");
			headers.addHeader("host", uri.getHost());
			headers.addHeader("login", this.config.getCredential().getUsername());
			headers.addHeader("passcode", this.config.getCredential().getPassword());
			this.dispatch(connect);
		} else {
			this.config.getConnectedListener().onConnect(new WsConnectedEventImpl());
		}
	}

	@Override
	public void stop() throws WsRuntimeException {

		// Waits until the channel closes, which happens when channelRead0 gets the server's
		// answering close frame or the connection drops.
		this.channel.writeAndFlush(new CloseWebSocketFrame(WebSocketCloseStatus.NORMAL_CLOSURE));
		this.channel.closeFuture().awaitUninterruptibly();
	}

	@Override
	public void close() {

		this.stop();
		// No quiet period, at most two seconds for the thread to stop.
		this.group.shutdownGracefully(0, 2, TimeUnit.SECONDS).syncUninterruptibly();
	}

	@Override
	public void dispatch(final Object message) {

		// Blocks until the write completes; a failure goes to the failure listener instead of
		// being thrown.
		this.dispatchAsync(message).awaitUninterruptibly();
	}

	@Override
	public Promise<Object> dispatchAsync(final Object message) {

		final Promise<Object> written = this.channel.eventLoop().newPromise();
		// A byte[] becomes a binary frame. Anything else is sent as its toString text, so a
		// StompFrame goes out encoded.
		final boolean binary = message instanceof byte[];
		this.channel.writeAndFlush(binary ? new BinaryWebSocketFrame(Unpooled.wrappedBuffer((byte[]) message))
				: new TextWebSocketFrame(message.toString())).addListener(future -> {
			if (!future.isSuccess()) {
				this.failed(future.cause());
				written.setFailure(future.cause());
				return;
			}
			if (binary) {
				this.config.getBytesMessageSentListener().onSent(new WsBytesMessageSentEventImpl((byte[]) message));
			} else {
				this.config.getTextMessageSentListener().onSent(() -> message.toString());
			}
			// The future completes only after the sent listener has run.
			written.setSuccess(message);
		});
		return written;
	}

	@Override
	public boolean isConnected() {

		// Needs all three: start() reached the pipeline setup, the handshake succeeded, and the
		// channel is still open.
		return this.handshake != null && this.handshake.isSuccess() && this.channel.isActive();
	}

	@Override
	public WsConnectionMetadata getMetadata() {

		return this.config.getMetadata();
	}

	@Override
	public String getId() {

		return this.id;
	}

	@Override
	public void userEventTriggered(final ChannelHandlerContext ctx, final Object event) {

		if (event == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE) {
			this.handshake.setSuccess(null);
		}
	}

	@Override
	protected void channelRead0(final ChannelHandlerContext ctx, final WebSocketFrame frame) {

		// Closes our side after saving the details, which fires the closeFuture listener set up in
		// start().
		if (frame instanceof CloseWebSocketFrame close) {
			this.reason = close.reasonText();
			this.status = close.statusCode();
			ctx.close();
			return;
		}
		final boolean binary = frame instanceof BinaryWebSocketFrame;
		final String text = frame.content().toString(binary ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		if (!this.config.isStompProtocolEnabled()) {
			this.deliver(text, binary);
			return;
		}
		// A binary frame is parsed too, and a MESSAGE body from it reaches the bytes listener.
		final StompFrame stomp = StompFrame.parse(text);
		// Commands other than CONNECTED, MESSAGE and ERROR are ignored.
		switch (stomp.getCommand()) {
			case CONNECTED -> this.config.getConnectedListener().onConnect(new WsConnectedEventImpl());
			case MESSAGE -> this.deliver(stomp.getContent(), binary);
			case ERROR -> this.failed(new WsRuntimeException(stomp.getHeader().getHeader(StompHeaders.MESSAGE)));
		}
	}

	@Override
	public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {

		// Ends start()'s wait when an error comes before the handshake; after success tryFailure
		// has no effect.
		this.handshake.tryFailure(cause);
		this.failed(cause);
	}

	private void deliver(final String message, final boolean binary) {

		if (binary) {
			this.config.getBytesMessageListener().onMessage(() -> message.getBytes(StandardCharsets.ISO_8859_1));
		} else {
			this.config.getTextMessageListener().onMessage(() -> message);
		}
	}

	private void failed(final Throwable error) {

		this.config.getFailureListener().onFailure(new WsFailureEventImpl(error));
	}
}
