package stubs.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * Stand-in for the STOMP server: Spring's simple broker on port 9097.
 */
@SpringBootApplication
@EnableWebSocketMessageBroker
public class StompServer implements WebSocketMessageBrokerConfigurer {

	public static void main(final String[] args) {

		SpringApplication.run(StompServer.class, "--server.port=9097");
	}

	@Override
	public void registerStompEndpoints(final StompEndpointRegistry registry) {

		registry.addEndpoint("/stomp-endpoint").withSockJS();
		registry.setPreserveReceiveOrder(true);
	}

	@Override
	public void configureMessageBroker(final MessageBrokerRegistry registry) {

		registry.enableSimpleBroker();
		registry.setPreservePublishOrder(true);
	}

	@Override
	public void configureClientOutboundChannel(final ChannelRegistration registration) {

		registration.taskExecutor().corePoolSize(1).maxPoolSize(1);
	}
}
