/*
 * Plain stand-in for Evernote's user and note stores (EDAM over Thrift binary on HTTP), which can't
 * be had: a small HTTP server on 127.0.0.1 that keeps one account's notebooks and notes in memory.
 * It answers the calls the app makes: checkVersion, authenticate, refreshAuthentication,
 * listNotebooks, getNotebook, createNotebook, findNotes, getNote, createNote, updateNote and
 * deleteNote. start() sets the setting "webstorage.evernote.address" that points the Thrift
 * transport at it.
 */
package com.evernote.edam.local;

import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMNotFoundException;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteList;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Notebook;
import com.evernote.edam.type.User;
import com.evernote.edam.userstore.AuthenticationResult;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TList;
import com.evernote.thrift.protocol.TMessage;
import com.evernote.thrift.protocol.TMessageType;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.thrift.protocol.TStruct;
import com.evernote.thrift.protocol.TType;
import com.evernote.thrift.transport.TTransport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class EvernoteServer {
	public static final String ADDRESS_SETTING = "webstorage.evernote.address";
	private static final long SESSION = 60 * 60 * 1000L;

	private final String username, password;
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, Notebook> notebooks = new LinkedHashMap<>();
	private final Map<String, Note> notes = new LinkedHashMap<>();
	private HttpServer server;

	public EvernoteServer(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public EvernoteServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/edam/", this::handle);
		server.start();
		System.setProperty(ADDRESS_SETTING, "127.0.0.1:" + server.getAddress().getPort());
		return this;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty(ADDRESS_SETTING);
	}

	/** The notes kept in the notebook of that name. */
	public synchronized List<Note> notesOf(String notebookName) {
		List<Note> list = new ArrayList<>();
		for (Note note : notes.values())
			if (notebookName.equals(notebooks.get(note.getNotebookGuid()).getName()))
				list.add(note);
		return list;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		TProtocol in = new TBinaryProtocol(new StreamTransport(ex.getRequestBody(), null));
		TProtocol out = new TBinaryProtocol(new StreamTransport(null, reply));
		try {
			TMessage msg = in.readMessageBegin();
			Map<Short, Object> args = readArgs(in, msg.name);
			in.readMessageEnd();
			out.writeMessageBegin(new TMessage(msg.name, TMessageType.REPLY, msg.seqid));
			out.writeStructBegin(new TStruct(msg.name + "_result"));
			try {
				Object result = call(msg.name, args);
				if (result instanceof Boolean) {
					out.writeFieldBegin(new TField("success", TType.BOOL, (short) 0));
					out.writeBool((Boolean) result);
				} else if (result instanceof Integer) {
					out.writeFieldBegin(new TField("success", TType.I32, (short) 0));
					out.writeI32((Integer) result);
				} else if (result instanceof List) {
					List<?> list = (List<?>) result;
					out.writeFieldBegin(new TField("success", TType.LIST, (short) 0));
					out.writeListBegin(new TList(TType.STRUCT, list.size()));
					for (Object item : list)
						((TBase<?>) item).write(out);
					out.writeListEnd();
				} else {
					out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
					((TBase<?>) result).write(out);
				}
			} catch (EDAMUserException e) {
				out.writeFieldBegin(new TField("userException", TType.STRUCT, (short) 1));
				e.write(out);
			} catch (EDAMNotFoundException e) {
				out.writeFieldBegin(new TField("notFoundException", TType.STRUCT, (short) 3));
				e.write(out);
			}
			out.writeFieldEnd();
			out.writeFieldStop();
			out.writeStructEnd();
			out.writeMessageEnd();
		} catch (TException e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().add("Content-Type", "application/x-thrift");
		ex.sendResponseHeaders(200, reply.size());
		try (OutputStream body = ex.getResponseBody()) {
			reply.writeTo(body);
		}
	}

	/** Reads the arguments by field id; struct arguments as the type the call takes. */
	private static Map<Short, Object> readArgs(TProtocol in, String method) throws TException {
		Map<Short, Object> args = new HashMap<>();
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			switch (field.type) {
			case TType.STRING: args.put(field.id, in.readString()); break;
			case TType.BOOL: args.put(field.id, in.readBool()); break;
			case TType.I16: args.put(field.id, in.readI16()); break;
			case TType.I32: args.put(field.id, in.readI32()); break;
			case TType.STRUCT:
				TBase<?> struct = method.equals("findNotes") ? new NoteFilter()
						: method.equals("createNotebook") ? new Notebook() : new Note();
				struct.read(in);
				args.put(field.id, struct);
				break;
			default: TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
		return args;
	}

	private Object call(String method, Map<Short, Object> args) throws EDAMUserException, EDAMNotFoundException {
		long now = System.currentTimeMillis();
		switch (method) {
		case "checkVersion":
			return (Short) args.get((short) 2) == 1 && (Short) args.get((short) 3) <= 25;
		case "authenticate":
			if (!username.equals(args.get((short) 1)) || !password.equals(args.get((short) 2))) {
				EDAMUserException e = new EDAMUserException(EDAMErrorCode.INVALID_AUTH);
				e.setParameter("password");
				throw e;
			}
			// Only the username and password are checked here; the consumer key and secret sent as
			// fields 3 and 4 are ignored, whereas Evernote's user store rejects an unknown key.
			return session(now);
		case "refreshAuthentication":
			checkToken(args);
			return session(now);
		}
		checkToken(args);
		switch (method) {
		case "listNotebooks":
			return new ArrayList<>(notebooks.values());
		case "getNotebook":
			return notebook((String) args.get((short) 2));
		case "createNotebook": {
			Notebook notebook = (Notebook) args.get((short) 2);
			for (Notebook other : notebooks.values())
				if (other.getName().equalsIgnoreCase(notebook.getName())) {
					EDAMUserException e = new EDAMUserException(EDAMErrorCode.DATA_CONFLICT);
					e.setParameter("Notebook.name");
					throw e;
				}
			// This stub never sets updateSequenceNum on notebooks or notes, whereas Evernote
			// stamps each change with one.
			notebook.setGuid(UUID.randomUUID().toString());
			notebook.setServiceCreated(now);
			notebook.setServiceUpdated(now);
			notebooks.put(notebook.getGuid(), notebook);
			return notebook;
		}
		case "findNotes": {
			NoteFilter filter = (NoteFilter) args.get((short) 2);
			List<Note> found = new ArrayList<>();
			for (Note note : notes.values())
				if (!filter.isSetNotebookGuid() || filter.getNotebookGuid().equals(note.getNotebookGuid()))
					found.add(note);
			// In this stub the offset and maxNotes arguments are ignored and every match comes
			// back from index 0; Evernote returns at most maxNotes notes, starting at the offset.
			NoteList list = new NoteList();
			list.setStartIndex(0);
			list.setTotalNotes(found.size());
			list.setNotes(found);
			return list;
		}
		case "getNote":
			return note((String) args.get((short) 2));
		case "createNote":
		case "updateNote": {
			Note note = (Note) args.get((short) 2);
			if (method.equals("createNote")) {
				notebook(note.getNotebookGuid());
				note.setGuid(UUID.randomUUID().toString());
				note.setCreated(now);
			} else {
				note(note.getGuid());
			}
			note.setUpdated(now);
			notes.put(note.getGuid(), note);
			return note;
		}
		case "deleteNote":
			note((String) args.get((short) 2));
			// Here the note is removed outright and the number of notes left is returned;
			// Evernote's deleteNote moves the note to the trash and returns the update sequence
			// number.
			notes.remove(args.get((short) 2));
			return notes.size();
		}
		throw new EDAMUserException(EDAMErrorCode.BAD_DATA_FORMAT);
	}

	private AuthenticationResult session(long now) {
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		User user = new User();
		user.setUsername(username);
		// The shard is always s1 in this stub; the service gives the account's own shard.
		user.setShardId("s1");
		AuthenticationResult result = new AuthenticationResult();
		result.setCurrentTime(now);
		result.setExpiration(now + SESSION);
		result.setAuthenticationToken(token);
		result.setUser(user);
		return result;
	}

	private void checkToken(Map<Short, Object> args) throws EDAMUserException {
		if (!tokens.contains(args.get((short) 1)))
			throw new EDAMUserException(EDAMErrorCode.INVALID_AUTH);
	}

	private Notebook notebook(String guid) throws EDAMNotFoundException {
		Notebook notebook = notebooks.get(guid);
		if (notebook == null)
			throw new EDAMNotFoundException();
		return notebook;
	}

	private Note note(String guid) throws EDAMNotFoundException {
		Note note = notes.get(guid);
		if (note == null)
			throw new EDAMNotFoundException();
		return note;
	}

	/** A Thrift transport over one request body and one reply buffer. */
	private static class StreamTransport extends TTransport {
		private final InputStream in;
		private final OutputStream out;

		StreamTransport(InputStream in, OutputStream out) {
			this.in = in;
			this.out = out;
		}

		public boolean isOpen() {
			return true;
		}

		public void open() {
		}

		public void close() {
		}

		public int read(byte[] buf, int off, int len) throws com.evernote.thrift.transport.TTransportException {
			try {
				int n = in.read(buf, off, len);
				if (n < 0)
					throw new com.evernote.thrift.transport.TTransportException(com.evernote.thrift.transport.TTransportException.END_OF_FILE);
				return n;
			} catch (IOException e) {
				throw new com.evernote.thrift.transport.TTransportException(e);
			}
		}

		public void write(byte[] buf, int off, int len) throws com.evernote.thrift.transport.TTransportException {
			try {
				out.write(buf, off, len);
			} catch (IOException e) {
				throw new com.evernote.thrift.transport.TTransportException(e);
			}
		}
	}
}
